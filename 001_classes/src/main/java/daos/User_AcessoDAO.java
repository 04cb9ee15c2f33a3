package daos;

import classes.Log;
import classes.User_Acesso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads each user's access to each module, using the caller's connection.
 */
public class User_AcessoDAO {

    /**
     * There is no order by, so rows come in whatever order the database returns them.
     */
    private final String BUSCAACESSOS = "select USUARIO, MODULO, ACESSO from USER_ACESSO";

    /**
     * Errors are logged and the list built so far is returned, never null.
     */
    public List<User_Acesso> buscar(Connection conn) {
        List<User_Acesso> acessos = new ArrayList<>();
        // Only the statement is closed here. The caller's connection stays open.
        try (PreparedStatement stm = conn.prepareStatement(BUSCAACESSOS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // The constructor takes user, module and access, in the order of the select list.
                acessos.add(new User_Acesso(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
        } catch (Exception e) {
            String acao = "Erro ao buscar os Acessos dos Usuarios.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            // The entry is written on LogDAO's own connection, apart from the caller's.
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return acessos;
    }
}
