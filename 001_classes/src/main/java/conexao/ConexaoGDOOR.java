/*
 * Opens and closes one Firebird JDBC connection per instance, building the URL from the host and
 * directory in usualg.ini and reusing the connection until it is closed. AbrirBanco connects
 * lazily, FecharBanco closes it, and a later AbrirBanco sees the closed connection and reconnects.
 */
package conexao;

import classes.IniFiles;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ConexaoGDOOR {

    private final String DRIVER = "org.firebirdsql.jdbc.FBDriver";
    private final String URLparte1 = "jdbc:firebirdsql://";
    public String URLparte2 = ":3050" + "/C:/GDoor Sistemas/GDOOR PRO";

    // Login used when usualg.ini has no [BASE] USUARIO or SENHA
    private final String USUARIO = "SYSDBA";
    private final String SENHA1 = "masterkey";

    private Connection connection = null;
    
    public static String IPSERVIDOR = "";
    /**
     * Static, so the host and URL of the most recent connect attempt are shared by every instance.
     */
    public static String sUrlConexao = "";

    public Connection AbrirBanco() throws ClassNotFoundException {

        try {
            // FecharBanco closes without clearing the field, so isClosed is what triggers a
            // reconnect here.
            if (connection == null || connection.isClosed()) {
                Class.forName(DRIVER);
                // Host and database directory come from usualg.ini
                IniFiles ini = new IniFiles("usualg.ini");
                IPSERVIDOR = ini.getString("BASE", "LOCAL") + ":3050/";
                URLparte2 = ini.getString("BASE", "DIR") + "DATAGES.FDB";

                sUrlConexao = URLparte1 + IPSERVIDOR + URLparte2;

                // The login comes from usualg.ini too, USUARIO and SENHA in [BASE]
                String usuario = ini.getString("BASE", "USUARIO");
                String senha = ini.getString("BASE", "SENHA");
                this.connection = DriverManager.getConnection(sUrlConexao,
                        usuario != null ? usuario : USUARIO, senha != null ? senha : SENHA1);
                System.out.println("Conectou ao banco " + sUrlConexao);
            }

        } catch (SQLException e) {
            // The dialog is queued on the Swing event thread, so the method returns without
            // waiting, handing back null or the earlier closed connection.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    System.out.println(" Nao conectou com " + sUrlConexao);
                    JOptionPane.showMessageDialog(null, "Erro ao conectar ao banco de dados Firebird; " + e.getMessage() + "!", "ERRO", JOptionPane.ERROR_MESSAGE);

                }
            });
        }
        return connection;

    }

    public void FecharBanco() {

        try {

            if (this.connection != null) {

                this.connection.close();

            }
        } catch (SQLException e) {
            System.out.println("Erro ao fechar a conexao." + " Erro: \n" + e);
        }
    }

}
