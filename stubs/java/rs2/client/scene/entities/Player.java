/*
 * Stand-in for the engine's player entity (not rebuilt here); nothing of it is used.
 */
package rs2.client.scene.entities;

public class Player {
}
