/*
 * Wraps the Vault economy service and tells the player about each payment through I18n messages.
 * create returns null when no provider is registered, so callers check for null before each use.
 */
package evrenia.com.minesweeper.core;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vaultラッパー
 */
public class Economy {
    private net.milkbowl.vault.economy.Economy vault;

    private Economy(net.milkbowl.vault.economy.Economy vault) {
        this.vault = vault;
    }

    public static Economy create(Plugin plugin) {
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> rsp = plugin.getServer()
                .getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null) {
            return null;
        }
        net.milkbowl.vault.economy.Economy vault = rsp.getProvider();
        if (vault != null) {
            return new Economy(vault);
        }
        return null;
    }

    public void deposit(Player player, double amount) {
        vault.depositPlayer(player, amount);
        player.sendMessage(I18n.tl("msg.deposit", amount));
    }

    /**
     * Takes at most the current balance: with 30 held and 50 requested, 30 is withdrawn, while the
     * message shows the requested 50.
     */
    public void withdraw(Player player, double amount) {
        player.sendMessage(I18n.tl("msg.withdraw", amount));
        double c = vault.getBalance(player);
        if (c > amount) {
            vault.withdrawPlayer(player, amount);
        } else {
            vault.withdrawPlayer(player, c);
        }
    }

    /**
     * Unlike withdraw, it charges only if Vault accepts the full amount and returns whether that
     * succeeded; on failure the player is told they lack money.
     */
    public boolean spend(Player player, double amount) {
        EconomyResponse r = vault.withdrawPlayer(player, amount);
        if (r.transactionSuccess()) {
            player.sendMessage(I18n.tl("msg.spent", amount));
        } else {
            player.sendMessage(I18n.tl("msg.nomoney"));
            return false;
        }
        return true;
    }
}
