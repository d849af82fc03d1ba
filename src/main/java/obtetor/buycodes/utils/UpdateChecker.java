package obtetor.buycodes.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import obtetor.buycodes.BuyCodes;

/**
 * Reads the version published for a resource from the host site's version endpoint, whose base
 * address the system property buycodes.updateUrl can replace (a file: address works too).
 */
public class UpdateChecker {
	private BuyCodes buyCodesInstance;
	private int resourceId;

	public UpdateChecker(BuyCodes buyCodesInstance, int resourceId) {
		this.buyCodesInstance = buyCodesInstance;
		this.resourceId = resourceId;
	}

	public void getVersion(final Consumer<String> consumer) {
		String updateUrl = System.getProperty("buycodes.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
		try (Scanner scanner = new Scanner(new URL(updateUrl + resourceId).openStream())) {
			if (scanner.hasNext()) {
				consumer.accept(scanner.next());
			}
		} catch (IOException ex) {
			buyCodesInstance.log(" &4Cannot look for updates: " + ex);
		}
	}
}
