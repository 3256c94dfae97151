package xavier.llc.myandroidphone.model;

/** An error case that ExceptionManager.handleException takes; it reads nothing from it. */
public class ErrorCaseInfo {
}
