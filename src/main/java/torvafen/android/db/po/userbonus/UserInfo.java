/*
 * Serializable user record with bonus and bank details, plus two derived views: whether both bank
 * fields are set, and the card number shortened for display.
 */
package torvafen.android.db.po.userbonus;

import java.io.Serializable;

import torvafen.android.libary.utils.StringUtils;

public class UserInfo implements Serializable {
    public long userId;
    public String bankName;
    public String bankCard;
    public String reallyName;
    public String recommendCode;
    public int bonus;
    public String verificationCode;

    private static final long serialVersionUID = 4812393664659030301L;

    public boolean isBankBinded() {
        return !StringUtils.isEmpty(bankCard) && !StringUtils.isEmpty(bankName);
    }

    public String getBankCardShort() {
        // Keeps only the last four characters, so "6222021234" gives "1234". A card of four or
        // fewer characters is returned whole. bankCard must not be null here.
        if (bankCard.length() > 4) {
            return bankCard.substring(bankCard.length() - 4);
        }
        return bankCard;
    }
}
