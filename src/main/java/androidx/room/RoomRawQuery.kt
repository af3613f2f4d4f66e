package androidx.room

import androidx.sqlite.SQLiteStatement

/**
 * A raw SQL query together with a callback that binds its arguments.
 *
 * @param sql The sql query.
 * @param onBindStatement A callback to bind arguments, if there are any, to the statement.
 */
public class RoomRawQuery
/**
 * Java callers get a one-argument constructor too, which uses the default callback that binds
 * nothing.
 */
@JvmOverloads
constructor(public val sql: String, onBindStatement: (SQLiteStatement) -> Unit = {}) {

    // Only binding calls reach the callback; the statement is wrapped so it cannot be stepped or read.
    internal val bindingFunction: (SQLiteStatement) -> Unit = {
        onBindStatement.invoke(BindOnlySQLiteStatement(it))
    }
}
