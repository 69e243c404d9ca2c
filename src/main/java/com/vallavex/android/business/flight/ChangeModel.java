package com.vallavex.android.business.flight;

import java.io.Serializable;

/**
 * One flight-change record: the passenger's wish (exp*) and the changed flight (change*).
 * Times are "yyyy-MM-dd HH:mm"; changeClassStr is the class text, ";", then the class code.
 */
public class ChangeModel implements Serializable {
    public String serialId;
    public int changeStatus;
    public String passengerName;
    public String note;
    public String expDate;
    public String expTime;
    public String expAirline;
    public String expClass;
    public String changeAirlineName;
    public String changeFlightNo;
    public String changedTimeStr;
    public String changeArrivalTimeStr;
    public String changePortName;
    public String changePortBuilding;
    public String changeArrPortName;
    public String changeArrPortBuilding;
    public String changeClassStr;
    public String spread;
    public String changefee;
    public String changeRefund;
    public String changeCdate;
    public String changeTranfer;
}
