package com.galmeto.base.env;

/**
 * Server switches read at start and kept for the session.
 */
public class ConstantCacha {
    /** Whether the invitation-code entry is shown. */
    public static boolean spInvitationCode;
    public static boolean smallWhisper;
    public static boolean smallControlCover;
    /** hotTopLock */
    public static boolean isXBCharge;
    /** firstRechargeGuide */
    public static boolean isXBOtherCharge;
    /** the home tab's recharge switch */
    public static boolean isTabHomeCharge;
    /** false for a potential first-time recharger */
    public static boolean isReCharge;
    public static boolean gameSanguo;
}
