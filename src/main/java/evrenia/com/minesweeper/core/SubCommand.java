package evrenia.com.minesweeper.core;

import org.bukkit.command.TabExecutor;

/**
 * A subcommand that also handles its own tab completion.
 */
public interface SubCommand extends TabExecutor {

    /**
     * サブコマンド名を返す。下記のようなコマンドを登録する場合、サブコマンドは[demo_sub]となる。
     * <p>
     * /demo_cmd demo_sub [1つ目の引数] [2つ目の引数] ...
     */
    String getName();

    /**
     * サブコマンドのパーミッションを返す。サブコマンドごとに一意のパーミッションを設定する。
     */
    String getPermission();
}
