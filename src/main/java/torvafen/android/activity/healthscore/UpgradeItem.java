/*
 * Serializable pair of string key and value with public fields and no behaviour.
 */
package torvafen.android.activity.healthscore;

import java.io.Serializable;

public final class UpgradeItem implements Serializable {
    public String key;
    public String value;
}
