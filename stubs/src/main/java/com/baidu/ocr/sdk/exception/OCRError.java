// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.exception.OCRError (not served by any registry).
// Not a Throwable here: Kotlin (K2) hides getMessage() on Throwables, and AddBankCardActivity.kt calls it.
package com.baidu.ocr.sdk.exception;

public class OCRError {
    private final String message;

    public OCRError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void printStackTrace() {
        System.err.println("OCRError: " + message);
    }
}
