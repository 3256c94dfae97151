/*
 * Carries two caller lists for one time window: callers with a name and callers without one. Both
 * fields start as null until their setters run. The setters keep the caller's list reference, so
 * later changes to that list show up here.
 */
package xavier.llc.myandroidphone.model;

import java.util.ArrayList;

/** The calls of one time window, split into named (known) and unnamed (unknown) callers. */
public class CallDetailsData {

    private ArrayList<CallContactDetailsData> knownContactCallList;
    private ArrayList<CallContactDetailsData> unknownContactCallList;

    public ArrayList<CallContactDetailsData> getKnownContactCallList() {
        return knownContactCallList;
    }

    public void setKnownContactCallList(ArrayList<CallContactDetailsData> knownContactCallList) {
        this.knownContactCallList = knownContactCallList;
    }

    public ArrayList<CallContactDetailsData> getUnknownContactCallList() {
        return unknownContactCallList;
    }

    public void setUnknownContactCallList(ArrayList<CallContactDetailsData> unknownContactCallList) {
        this.unknownContactCallList = unknownContactCallList;
    }
}
