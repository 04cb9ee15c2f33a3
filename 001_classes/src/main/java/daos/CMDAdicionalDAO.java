/*
 * Reads every CMD_ADICIONAIS row into a CMDAdicional list using a connection the caller owns and
 * keeps open; only the statement is closed here. On any failure the error is logged through LogDAO
 * and the rows read so far are returned, so an empty list can mean either no rows or an early
 * error.
 */
package daos;

import classes.CMDAdicional;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CMDAdicionalDAO {
	private final String BUSCAADICIONAIS =  "select NOME,VALOR,VINCULO_TIPO,VINCULO " +
                                                "from CMD_ADICIONAIS";
	
            public List<CMDAdicional> buscarAdicionais(Connection conn) {
		
		List<CMDAdicional> adicionais = new ArrayList<>();
		
                try (PreparedStatement stm = conn.prepareStatement(BUSCAADICIONAIS)) {
			
                    ResultSet rs = stm.executeQuery();
			
                    while (rs.next()) {
                        CMDAdicional adicional = new CMDAdicional(rs.getString(1), rs.getFloat(2), 
							              rs.getInt(3),rs.getString(4));
			adicionais.add(adicional);			
                    }
		}catch(Exception e) {
					
                    String acao 	= "[CMDAdicionais.DAO] Erro ao buscar os Adicionais.";				
                    String detalhes = e.getMessage();
			
                    // Caps the logged detail at 1000 characters, so a 1500-character message keeps
                    // its first 1000.
                    if(detalhes != null && detalhes.length() >1000) {
                        detalhes = detalhes.substring(0,1000);
                    }
			
                    new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
		}
		return adicionais;
	}
}
