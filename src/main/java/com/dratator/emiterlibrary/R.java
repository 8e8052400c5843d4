package com.dratator.emiterlibrary;

public final class R {
    private R() {}
    public static final class raw {
        private raw() {}
        public static int certificate_release = 2131623936;
        public static int certificate_test = 2131623937;
    }
}
