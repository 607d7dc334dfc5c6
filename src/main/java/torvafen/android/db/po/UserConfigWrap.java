/*
 * Serializable batch of user configs together with a single update time for the whole batch.
 */
package torvafen.android.db.po;

import java.io.Serializable;
import java.util.List;

public class UserConfigWrap implements Serializable {

    private static final long serialVersionUID = -1985757332277217276L;

    public long updateTime;

    public List<UserConfig> configs;
}
