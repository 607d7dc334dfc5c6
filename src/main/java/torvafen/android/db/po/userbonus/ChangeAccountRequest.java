/*
 * Serializable request carrying a user type, password, and a new cellphone number with its
 * verification code, for an account change.
 */
package torvafen.android.db.po.userbonus;

import java.io.Serializable;

public class ChangeAccountRequest implements Serializable {
    public int userType;
    public String password;
    public String newCellphone;
    public String verificationCode;
}
