/*
 * Groups a caller's name, number and last-ten-digit number with the calls made with that number.
 * The call list is created along with the object and has no setter, so callers add calls straight
 * to the list the getter returns. It starts empty rather than null.
 */
package xavier.llc.myandroidphone.model;

import java.util.ArrayList;

/** A caller of the call log with the calls made with this number, most recent first. */
public class CallContactDetailsData {

    private String name;
    private String number;
    private String numberLast10Digits;
    private ArrayList<CallDetailsInfo> callsMultipleDatas = new ArrayList<CallDetailsInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberLast10Digits() {
        return numberLast10Digits;
    }

    public void setNumberLast10Digits(String numberLast10Digits) {
        this.numberLast10Digits = numberLast10Digits;
    }

    public ArrayList<CallDetailsInfo> getCallsMultipleDatas() {
        return callsMultipleDatas;
    }
}
