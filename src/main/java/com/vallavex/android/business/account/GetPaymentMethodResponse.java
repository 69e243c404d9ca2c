package com.vallavex.android.business.account;

/**
 * The payment methods an expense type allows, and whether each asks for an SMS code or the pay
 * password.
 */
public class GetPaymentMethodResponse {
    public String message;
    public boolean isSupportPreDeposit;
    public boolean preDepositSMS;
    public boolean preDepositPassword;
    public boolean isSupportCreditConsume;
    public boolean creditConsumeSMS;
    public boolean creditConsumePassword;
    public boolean isSupportThirdParty;
}
