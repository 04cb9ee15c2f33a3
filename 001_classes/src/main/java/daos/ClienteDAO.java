/*
 * Loads every client whose situacao is 'Ativo' into Cliente objects, reading CODIGO, NOME,
 * FANTASIA, CNPJ_CNPF and IE_RG by position. On any exception it logs the message, cut to 1000
 * characters, and returns whatever was collected, possibly an empty list.
 */
package daos;

import classes.Cliente;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ClienteDAO {
    private final String BUSCACLIENTES = "select CODIGO, NOME, FANTASIA, CNPJ_CNPF, IE_RG from CLIENTE where situacao='Ativo'";
    public List<Cliente> buscarClientes(Connection conn) {
        List<Cliente> clientes = new ArrayList<Cliente>();
        try (PreparedStatement stm = conn.prepareStatement(BUSCACLIENTES)) {
            ResultSet rs = stm.executeQuery();

            while (rs.next()) {
                // Constructor arguments follow the select list's order, since columns are read by
                // index.
                Cliente cliente = new Cliente(rs.getString(1),rs.getString(2),
                rs.getString(3), rs.getString(4),rs.getString(5));
                clientes.add(cliente);
            }
            return clientes;

        }catch(Exception e){
            String acao = "Erro ao buscar os Clientes.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000)
                detalhes = detalhes.substring(0, 1000);
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0,"","",acao,detalhes));
        }
        return clientes;
    }
}
