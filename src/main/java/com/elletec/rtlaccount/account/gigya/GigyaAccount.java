package com.elletec.rtlaccount.account.gigya;

/**
 * The user's account on the sign-in service, as the account component hands it to the screens.
 * Its calls go through {@link GigyaAccountApi}; the main screen only holds it.
 */
public class GigyaAccount {
}
