package com.taltator.airisdk.core.utils;

public class AiRiUtils {

    /**
     * @param platform 0 guest, 1 transcode, 2 Twitter, 3 Facebook, 4 Taltator, 5 Google, 10 Amazon
     * @return the server's Type for that platform (also the Type of the Keys of /user/detail), "" if unknown
     */
    public static String transPlatform(int platform) {
        switch (platform) {
            case 0:
                return "guest";
            case 1:
                return "transcode";
            case 2:
                return "twitter";
            case 3:
                return "facebook";
            case 4:
                return "taltator";
            case 5:
                return "google";
            case 10:
                return "amazon";
            default:
                return "";
        }
    }
}
