// Stand-in for the JDK's JDBC-ODBC bridge data source (removed in Java 8), which demo.ExcelDsBuilder
// names: ODBC and its Excel driver are Windows-only and can't be had here, so every connection is
// refused with the data source's name.
package sun.jdbc.odbc.ee;

import java.sql.Connection;
import java.sql.SQLException;

public class DataSource {
    private String databaseName;

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public Connection getConnection() throws SQLException {
        throw new SQLException("no ODBC data source " + databaseName + " on this machine");
    }
}
