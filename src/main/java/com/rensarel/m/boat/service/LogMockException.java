/*
 * RuntimeException whose no-argument constructor supplies a fixed default message.
 */
package com.rensarel.m.boat.service;

public class LogMockException extends RuntimeException{

    public LogMockException(){
	    this("非崩溃异常-日志上传");
    }

    public LogMockException(String msg){
	    super(msg);
    }
}
