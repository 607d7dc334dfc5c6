/*
 * Posts integer-coded messages with optional int arguments and an object, or to a module;
 * HttpUIExecuter uses the four-argument form for a 401.
 */
package torvafen.android.libary.types;

import torvafen.android.message.bus.ModuleId;

public interface Messager {

    void sendMessage(int what);

    void sendMessage(int what, Object object);

    void sendMessage(int what, int arg1);

    void sendMessage(int what, int arg1, int arg2);

    void sendMessage(int what, int arg1, Object obj);

    void sendMessage(int what, int arg1, int arg2, Object obj);

    void sendMessageToModule(int what, ModuleId id);

}
