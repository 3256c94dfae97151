package xavier.llc.myandroidphone.wsmodel.request;

/**
 * Base of the objects that ParseManager writes as the JSON body of a web service request.
 */
public class MasterRequest {
}
