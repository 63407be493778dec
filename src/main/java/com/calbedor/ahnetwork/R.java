package com.calbedor.ahnetwork;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689542;

        private string() {
        }
    }
}
