/*
 * Holds the click divisor that auto.Viewadd uses to decide on which clicks ads run.
 */
package pelritor.got.data;

public class Global {

	public static int ClickCount = 1;
}
