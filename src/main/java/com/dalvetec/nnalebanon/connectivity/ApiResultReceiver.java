package com.dalvetec.nnalebanon.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

/**
 * Hands every result APIService sends on to the screen that listens, on the handler's thread.
 */
public class ApiResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public ApiResultReceiver(Handler handler) {
        // Results are posted to this handler's thread, so the receiver runs there.
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before setReceiver, or after the receiver is set to null, are
        // dropped.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
