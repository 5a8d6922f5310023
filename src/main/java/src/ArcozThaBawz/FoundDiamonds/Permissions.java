/*
 * Holds the four permission nodes. FoundDiamonds builds a new instance wherever it registers,
 * removes or checks one.
 */
package src.ArcozThaBawz.FoundDiamonds;

import org.bukkit.permissions.Permission;

public class Permissions {
	public Permission announce = new Permission("MiningNoticer.Notice");
	public Permission modify = new Permission("MiningNoticer.Modify");
	public Permission reload = new Permission("MiningNoticer.Reload");
	public Permission allperm = new Permission("MiningNoticer.*");

}
