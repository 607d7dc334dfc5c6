/*
 * Serializable snapshot of a user's bonus state: the user's details, a current bonus activity, a
 * stock bonus figure, and recommendation text, link and counts.
 */
package torvafen.android.db.po.userbonus;

import java.io.Serializable;

public class UserBonusProfile implements Serializable {
    private static final long serialVersionUID = 1925864507270091028L;
    public UserInfo userInfo;
    public BonusActivity bonusActivity;
    public int stockBonus;
    public String recommendTitle;
    public String recommendContent;
    public String recommendUrl;
    public int recommendCount;
    public int successRecommendCount;
}
