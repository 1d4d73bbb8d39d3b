/*
 * Holds the fixed texts for the info screens as static strings.
 */
package com.dortavex.scrameBall;

/**
 * The texts of the info screens and the privacy link.
 */
public class Constants {

    /**
     * Public and not final, so any class can read or replace these texts at run time.
     */
    public static String disclaimer = "This game is offered as it is, for fun. "
            + "It may show ads, and it may connect to the network to check whether ads are on. "
            + "The developer is not liable for any cost or loss from its use.";
    /**
     * Each \n ends a paragraph; where CommanFunctions.getTextRows wraps the text, it always starts
     * a new row there.
     */
    public static String helpText = "Roll the ball into the hole to finish a level.\n"
            + "Press a direction and the ball runs until a wall stops it. "
            + "It breaks a brick that stops it and clears small tiles it passes. "
            + "A ball that leaves the board starts the level again.\n"
            + "A green key opens green locks, a blue key blue locks. "
            + "On some levels the board must be cleared instead. "
            + "From level 6 moving bricks come and go: do not touch them.";
    public static String gameStory = "The ball is scrambled in a maze of bricks. "
            + "Roll it level by level to the hole, break the bricks in its way, "
            + "find the keys to the locks, and bring it home through all the levels.";
    public static String privacy_Policy = "http://www.example/privacy";
}
