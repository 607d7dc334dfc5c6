// Stand-in for Tencent XG push (com.tencent.android.tpush, not served by any registry): the
// outcome of registering the device.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
