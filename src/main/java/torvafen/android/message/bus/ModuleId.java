/*
 * Identifiers for the bus modules; each keys at most one registered module.
 */
package torvafen.android.message.bus;

public enum ModuleId {
    UI_MODULE,
    WS_MODULE,
    NETWORK_MODULE,
    BL_MODULE,
    DATA_SYNC_MODULE,
    PUSH_MODULE,
    AUDIO_MODULE,
    UPGRADE_MODULE,
    SHOPPING
}
