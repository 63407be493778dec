package com.calbedor.usedcar.uccontent.bean;

import java.io.Serializable;

/**
 * One entry of the wallet menu of the "my" page (UsedCarContentApi.loadWalletBusiness): its icon
 * (title, an image address) and its label (content).
 */
public class WalletBusiness implements Serializable {
    public String title;
    public String content;
}
