/*
 * Stand-in for the engine's clan channel state (not rebuilt here); nothing of it is used.
 */
package rs2.client.logic.clan;

public class ClanChannel {
}
