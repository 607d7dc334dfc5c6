/*
 * Base for bus modules that report to the UI module: it keeps the MessageBus given on registration
 * and builds android.os.Message objects for it. The sendMessage overloads fill missing arguments
 * with 0 or null and all funnel into the four-argument form, which addresses the UI module.
 * sendMessageToModule addresses any module with only a what code, and sendStatus broadcasts.
 * executeHttpRequest turns an HTTP result into a message whose arg1 is 200 or 400, and subclasses
 * supply getModuleId and handleMessage.
 */
package torvafen.android.modules;

import android.os.Message;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Messager;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.message.bus.BusModule;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;

public abstract class BaseModule implements BusModule, Messager {
    public MessageBus manager;

    @Override
    public void onRegistered(MessageBus manager) {
        this.manager = manager;
    }

    @Override
    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        manager.send(getModuleId(), ModuleId.UI_MODULE, message);
    }

    /**
     * Puts the BL_LOGOUT_RESULT code with status s in arg1 and hands it to manager.broadcast
     * rather than to the UI module alone.
     */
    public final void sendStatus(int s) {
        Message message = Message.obtain();
        message.what = Msg.BL.BL_LOGOUT_RESULT;
        message.arg1 = s;
        message.arg2 = 0;
        message.obj = null;
        manager.broadcast(getModuleId(), message);
    }

    @Override
    public void sendMessage(int what, int arg1, Object obj) {
        sendMessage(what, arg1, 0, obj);
    }

    @Override
    public void sendMessage(int what, int arg1) {
        sendMessage(what, arg1, 0, null);
    }

    @Override
    public void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    @Override
    public void sendMessage(int what) {
        sendMessage(what, 0, 0, null);
    }

    @Override
    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(what, arg1, arg2, null);
    }

    @Override
    public void sendMessageToModule(int what, ModuleId moduleId) {
        Message message = Message.obtain();
        message.what = what;
        manager.send(getModuleId(), moduleId, message);
    }

    public final <T> void executeHttpRequest(HttpRequest request, final int what) {
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                // Success gives arg1 200 and the JSON parsed as a generic Object in obj, left null
                // when manager is unset. Failure gives arg1 400 and a null obj.
                if (isSuccess) {
                    T t = null;
                    if (manager != null) {
                        t = (T) JsonUtils.fromJson(result, Object.class);
                    }
                    sendMessage(what, 200, 0, t);
                } else {
                    sendMessage(what, 400, 0, null);
                }
            }
        });
    }

    @Override
    abstract public ModuleId getModuleId();
}
