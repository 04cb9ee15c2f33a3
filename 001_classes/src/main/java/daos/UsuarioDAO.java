package daos;

import classes.Log;
import classes.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the users a handheld can log in with, using the caller's connection.
 */
public class UsuarioDAO {

    /**
     * There is no filter or order, so every row of USUARIOS is returned in database order.
     */
    private final String BUSCAUSUARIOS = "select NOME, SENHA from USUARIOS";

    /**
     * Errors are logged and the list built so far is returned, never null.
     */
    public List<Usuario> buscarUsuarios(Connection conn) {
        List<Usuario> usuarios = new ArrayList<>();
        // Only the statement is closed here. The caller's connection stays open.
        try (PreparedStatement stm = conn.prepareStatement(BUSCAUSUARIOS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // Name and password go in the order of the select list.
                usuarios.add(new Usuario(rs.getString(1), rs.getString(2)));
            }
        } catch (Exception e) {
            String acao = "Erro ao buscar os Usuarios.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            // The entry is written on LogDAO's own connection, apart from the caller's.
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return usuarios;
    }
}
