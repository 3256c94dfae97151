package xavier.llc.myandroidphone.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import xavier.llc.myandroidphone.application.MyAndroidApplication;

public class NetworkManager {

    /**
     * This method is used to check whether the data connection is available
     * at this point of time for the user.
     *
     * @return - Returns true if the network is connected, else return false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MyAndroidApplication.
                        getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
