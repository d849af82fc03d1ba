/*
 * Handles /buycodes, which creates, removes and edits codes through CodeHandler. Console senders
 * run it without a check, and players need buycodes.command.use; both branches run the same steps,
 * replying to sender or p. The steps are independent blocks keyed on args.length, so one call can
 * pass through several. For example, "create a b" is skipped silently by the three-word block and
 * then created by the two-or-more block.
 */
package obtetor.buycodes.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import obtetor.buycodes.handlers.CodeHandler;
import obtetor.buycodes.handlers.MessagesHandler;

public class BuyCodesCommand implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if (cmd.getName().equals("buycodes")) {
			// Non-player senders skip the permission check; the player branch below repeats these
			// blocks with p in place of sender.
			if (!(sender instanceof Player)) {
				if (args.length == 0) {
					for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
						sender.sendMessage(helpMessage);
					}
				}
				
				// A lone subcommand gets its usage, since create needs action words, remove a code
				// and edit a code plus reset or set.
				if (args.length == 1) {
					if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
						if (args[0].equals("create")) {
							sender.sendMessage(MessagesHandler.CODE_CREATE_USAGE);
						}
						if (args[0].equals("remove")) {
							sender.sendMessage(MessagesHandler.CODE_REMOVE_USAGE);
						}
						if (args[0].equals("edit")) {
							sender.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
						}
					} else {
						for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
							sender.sendMessage(helpMessage);
						}
					}
				}
				
				// With two words only remove acts here; create is answered by the two-or-more
				// block below, and edit needs a third word.
				if (args.length == 2) {
					if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
						if (args[0].equals("remove")) {
							// Checking first means a missing code gets CODE_DOESNT_EXIST instead
							// of a deleteCode call; %code% is filled with the name as typed.
							if (CodeHandler.codeExists(args[1])) {
								CodeHandler.deleteCode(args[1]);
								sender.sendMessage(MessagesHandler.CODE_REMOVED.replace("%code%", args[1]));
							} else {
								sender.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
							}
						}
						if (args[0].equals("edit")) {
							sender.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
						}
					} else {
						for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
							sender.sendMessage(helpMessage);
						}
					}
				}
				// The only three-argument form besides create is "edit <code> reset". Any other
				// first word gets the help text.
				if (args.length == 3) {
					if (args[0].equals("edit")) {
						if (args[0].equals("edit")) {
							if (args[2].equals("reset")) {
								if (!CodeHandler.codeExists(args[1])) {
									sender.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
								} else {
									if (args[2].equals("reset")) {
										CodeHandler.resetActionsCode(args[1]);
										sender.sendMessage(MessagesHandler.CODE_ACTIONS_RESETTED.replace("%code%", args[1]));
									}
								}
							} else {
								sender.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
							}
						}
					} else if (!args[0].equals("create")) {
						for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
							sender.sendMessage(helpMessage);
						}
					}
				}
				
				// Four arguments are not handled here. "create" and "edit" send nothing here: the
				// create and set blocks below answer them.
				if (args.length > 4) {
					if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
						if (args[0].equals("remove")) {
							sender.sendMessage(MessagesHandler.CODE_REMOVE_USAGE);
						}
					} else {
						for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
							sender.sendMessage(helpMessage);
						}
					}
				}

				// Rebuilds the line with a space after every word, but only create uses the
				// result. Removing the leading "create " leaves the actions: "create give %player%
				// diamond" becomes "give %player% diamond " with a trailing space. createCode
				// returns the new code, which fills %code%.
				if (args.length >= 2) {
					String actions = "";
					for (int i = 0; i < args.length; i++) {
						actions = actions + args[i] + " ";
					}
					if (args[0].equals("create")) {
						// replaceFirst reads its pattern as a regex, but "create " holds no
						// special characters, so only the leading word and its space are removed.
						actions = actions.replaceFirst("create ", "");
						sender.sendMessage(MessagesHandler.CODE_CREATED.replace("%code%", CodeHandler.createCode(actions)));
					}
				}
				// For edit with four or more words, a missing code is reported before the third
				// word is checked for set.
				if (args.length >= 4) {
					if (args[0].equals("edit")) {
						if (!CodeHandler.codeExists(args[1])) {
							sender.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
						} else {
							if (args[2].equals("set")) {
								String actions = "";
								for (int i = 0; i < args.length; i++) {
									actions = actions + args[i] + " ";
								}
								if (args[2].equals("set")) {
									// Strips subcommand, code name and "set", leaving the actions:
									// "edit abc set say hi" becomes "say hi " for setActionsCode.
									actions = actions.replaceFirst("edit " + args[1] + " set ", "");
									CodeHandler.setActionsCode(args[1], actions);
									sender.sendMessage(MessagesHandler.CODE_ACTIONS_SETTED.replace("%code%", args[1]));
								}
							} else {
								sender.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
							}
							return true;
						}
					}
				}
			} else {
				// Without buycodes.command.use a player gets only NO_PERMISSIONS and none of the
				// blocks below run.
				Player p = (Player) sender;
				if (!p.hasPermission("buycodes.command.use")) {
					p.sendMessage(MessagesHandler.NO_PERMISSIONS);
				} else {
					if (args.length == 0) {
						for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
							p.sendMessage(helpMessage);
						}
					}
					
					if (args.length == 1) {
						if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
							if (args[0].equals("create")) {
								p.sendMessage(MessagesHandler.CODE_CREATE_USAGE);
							}
							if (args[0].equals("remove")) {
								p.sendMessage(MessagesHandler.CODE_REMOVE_USAGE);
							}
							if (args[0].equals("edit")) {
								p.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
							}
						} else {
							for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
								p.sendMessage(helpMessage);
							}
						}
					}
					
					if (args.length == 2) {
						if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
							if (args[0].equals("remove")) {
								if (CodeHandler.codeExists(args[1])) {
									CodeHandler.deleteCode(args[1]);
									p.sendMessage(MessagesHandler.CODE_REMOVED.replace("%code%", args[1]));
								} else {
									p.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
								}
							}
							if (args[0].equals("edit")) {
								p.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
							}
						} else {
							for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
								p.sendMessage(helpMessage);
							}
						}
					}
					if (args.length == 3) {
						if (args[0].equals("edit")) {
							if (args[0].equals("edit")) {
								if (args[2].equals("reset")) {
									if (!CodeHandler.codeExists(args[1])) {
										p.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
									} else {
										if (args[2].equals("reset")) {
											CodeHandler.resetActionsCode(args[1]);
											p.sendMessage(MessagesHandler.CODE_ACTIONS_RESETTED.replace("%code%", args[1]));
										}
									}
								} else {
									p.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
								}
							}
						} else if (!args[0].equals("create")) {
							for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
								p.sendMessage(helpMessage);
							}
						}
					}
					
					// Above four words only remove is answered here, with its usage; create and
					// edit go to the later blocks.
					if (args.length > 4) {
						if (args[0].equals("create") || args[0].equals("remove") || args[0].equals("edit")) {
							if (args[0].equals("remove")) {
								p.sendMessage(MessagesHandler.CODE_REMOVE_USAGE);
							}
						} else {
							for (String helpMessage : MessagesHandler.HELP_MESSAGE) {
								p.sendMessage(helpMessage);
							}
						}
					}

					if (args.length >= 2) {
						String actions = "";
						for (int i = 0; i < args.length; i++) {
							actions = actions + args[i] + " ";
						}
						// Same create step as the console branch; the stored actions keep the
						// trailing space.
						if (args[0].equals("create")) {
							actions = actions.replaceFirst("create ", "");
							p.sendMessage(MessagesHandler.CODE_CREATED.replace("%code%", CodeHandler.createCode(actions)));
						}
					}
					if (args.length >= 4) {
						if (args[0].equals("edit")) {
							if (!CodeHandler.codeExists(args[1])) {
								p.sendMessage(MessagesHandler.CODE_DOESNT_EXIST.replace("%code%", args[1]));
							} else {
								if (args[2].equals("set")) {
									String actions = "";
									for (int i = 0; i < args.length; i++) {
										actions = actions + args[i] + " ";
									}
									if (args[2].equals("set")) {
										// Same prefix stripping as the console branch, so the
										// actions start right after "set".
										actions = actions.replaceFirst("edit " + args[1] + " set ", "");
										CodeHandler.setActionsCode(args[1], actions);
										p.sendMessage(MessagesHandler.CODE_ACTIONS_SETTED.replace("%code%", args[1]));
									}
								} else {
									p.sendMessage(MessagesHandler.CODE_EDIT_USAGE);
								}
								return true;
							}
						}
					}
				}
			}
		}
		// Every path returns true, so Bukkit never prints the command's usage from plugin.yml.
		return true;
	}

}
