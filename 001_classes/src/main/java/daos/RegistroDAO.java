package daos;

import classes.Log;
import classes.Registro;

import conexao.ConexaoGDOOR;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads the licence holder's name and serial from the database, on its own connection.
 */
public class RegistroDAO {

    /**
     * "first 1" is Firebird syntax, so only one row is ever read.
     */
    private final String BUSCAREGISTRO = "select first 1 PROPRIETARIO, SERIAL from REGISTRO";

    /**
     * Returns null when there is no row or the query fails.
     */
    public Registro buscaRegistro() {
        Registro registro = null;
        try {
            // This uses a connection of its own, unlike the DAOs that take the caller's
            // connection.
            Connection conn = new ConexaoGDOOR().AbrirBanco();
            PreparedStatement stm = conn.prepareStatement(BUSCAREGISTRO);
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                registro = new Registro(rs.getString(1), rs.getString(2));
            }
            conn.close();
        } catch (Exception e) {
            // Unlike the other DAOs, this action text is prefixed with the file name.
            String acao = "[RegistroDAO.java] Erro ao buscar o Registro.";
            String detalhes = e.getMessage();
            // Long messages are cut to their first 1000 characters before they are logged.
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return registro;
    }
}
