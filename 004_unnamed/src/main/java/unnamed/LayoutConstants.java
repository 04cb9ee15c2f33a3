/*
 * Holds a fixed set of public static int values, paramY through paramT, with their starting
 * numbers. They are static and not final, so any code may change them at run time and every reader
 * sees the new value.
 */
package unnamed;

public class LayoutConstants extends SettingsBase {
    public static int paramY = 6;
    public static int paramZ = 56;
    public static int paramA = 22;
    public static int paramB = 111;
    public static int paramC = 22;
    public static int paramD = 514;
    public static int paramE = 31;
    public static int paramF = 252;
    public static int paramG = 38;
    public static int paramH = 172;
    public static int paramI = 156;
    public static int paramJ = 10;
    public static int paramK = 156;
    public static int paramL = 67;
    public static int paramM = 158;
    public static int paramN = 57;
    public static int paramO = 34;
    public static int paramP = 23;
    public static int paramQ = 25;
    public static int paramR = 25;
    public static int paramS = 31;
    public static int paramT = 512;
    /**
     * Java serialization never writes static fields, so none of the values above travel with a
     * serialized instance.
     */
    private static final long serialVersionUID = 7526471155622776147L;

}
