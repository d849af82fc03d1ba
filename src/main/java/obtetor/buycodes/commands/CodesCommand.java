/*
 * Redeems a code for the player who types /code <code>. Each stored action runs as a console
 * command with %player% replaced by the player's name, then the code is deleted so it works once.
 * Any other argument count gets the usage message, and console senders get only a log line.
 */
package obtetor.buycodes.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import obtetor.buycodes.BuyCodes;
import obtetor.buycodes.handlers.CodeHandler;
import obtetor.buycodes.handlers.MessagesHandler;

public class CodesCommand implements CommandExecutor {
	/**
	 * Copied when the class first loads, which happens when BuyCodes binds the executor after
	 * setting its instance.
	 */
	private static BuyCodes buyCodesInstance = BuyCodes.buyCodesInstance;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equals("code")) {
			if (!(sender instanceof Player)) {
				buyCodesInstance.log(" Only players can use this command!");
			} else {
				Player p = (Player) sender;
				if (args.length == 0 || args.length > 1) {
					p.sendMessage(MessagesHandler.CODE_ACTIVATION_USAGE);
				}
				
				if (args.length == 1) {
					if (CodeHandler.codeExists(args[0])) {
						for (String action : CodeHandler.getActions(args[0])) {
							try {
								buyCodesInstance.getServer().dispatchCommand(buyCodesInstance.getServer().getConsoleSender(), action.replace("%player%", p.getName()));
							} catch (NullPointerException ignore) {}
						}
						// Deletion comes after the loop, so all actions have been dispatched
						// before the code stops being valid.
						CodeHandler.deleteCode(args[0]);
						p.sendMessage(MessagesHandler.CODE_ACTIVATION_ACTIVATED);
					} else {
						p.sendMessage(MessagesHandler.CODE_ACTIVATION_NO_VALID);
					}
				}
			}
		}
		return true;
	}

}
