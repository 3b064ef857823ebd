package com.ixnevan.teamviewerlib.buddy;

/**
 * The logged-in partner-list account: ids and options from the login response, the session
 * secret and the login token.
 */
class AccountInfo {

    int accountId = 0;
    int sessionId = 0;
    int loginFeatures = 0;
    int accountOptions = 0;
    int companyId = 0;
    String email = null;
    String loginName = null;
    byte[] sessionSecret = null;
    int tokenId = 0;
    String token = null;
    String tokenSecret = null;

    /**
     * Login feature bit 1: buddy data is encrypted with group keys instead of the account id.
     */
    boolean usesNewEncryption() {
        return (loginFeatures & 1) != 0;
    }

    void clear() {
        accountId = 0;
        sessionId = 0;
        loginFeatures = 0;
        accountOptions = 0;
        companyId = 0;
        email = null;
        sessionSecret = null;
        tokenId = 0;
        tokenSecret = null;
    }
}
