/*
 * Callback that hands back the entered code and the requestCV2 flag.
 */
package com.dravitro.wallet.transactions.interfaces;

public interface Cv2Listener {
    
    public void onCv2(String cv2, boolean requestCV2);
    
}
