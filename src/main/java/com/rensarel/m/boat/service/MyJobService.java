/*
 * JobService that, when a job starts, posts the job's parameters to a main-thread handler. The
 * handler finishes the job with a reschedule request and, while DriverApplication.ENABLE_LOCATION
 * is set, sends AppReceiver's wake broadcast.
 */
package com.rensarel.m.boat.service;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.receiver.AppReceiver;
import com.wyt.app.lib.utils.LogUtil;

@RequiresApi(api = 21)
public class MyJobService extends JobService{

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Passing true as jobFinished's second argument asks JobScheduler to reschedule the
			// job under its back-off policy, so the job keeps recurring.
			JobParameters param = (JobParameters) msg.obj;
			//告诉系统,任务已经完成.
			jobFinished(param,true);
			if(DriverApplication.ENABLE_LOCATION){
				AppReceiver.sendWakeBroadcast(MyJobService.this);
			}
			return true;
		}
	});

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("jobService启动");
		return Service.START_STICKY;
	}

	/**
	 * 当系统开始执行被分配的工作时,调用此方法回调
	 */
	@Override
	public boolean onStartJob(JobParameters params) {
		LogUtil.i("执行了onStartJob方法");
		Message message = Message.obtain();
		message.obj = params;
		handler.sendMessage(message);
		// Returning true tells the system the work continues after this method returns; the
		// handler's jobFinished call ends it.
		return true;
	}

	/**
	 * 开始执行后,如果系统收回了该任务,不论任务是否完成都会执行此方法
	 */
	@Override
	public boolean onStopJob(JobParameters params) {
		// Drops any pending finish message; returning false means the stopped job is not
		// rescheduled.
		handler.removeCallbacksAndMessages(null);
		return false;
	}
}
