/*
 * Reads every CMD_SOLICITAR row through the caller's connection into CMDSolicitar objects; on
 * failure it logs the capped error message and returns the rows gathered so far.
 */
package daos;

import classes.CMDSolicitar;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CMDSolicitarDAO {
	private final String BUSCASOLICITACOES  =  "select * from CMD_SOLICITAR";
	
	public List<CMDSolicitar> buscarSolicitacoes(Connection conn) {
		
		List<CMDSolicitar> solicitacoes = new ArrayList<>();
		
		try (PreparedStatement stm = conn.prepareStatement(BUSCASOLICITACOES)) {
			
		  	ResultSet rs = stm.executeQuery();
			
			while (rs.next()) {
			 // Only the first two columns of select * are used, read as strings, so their position
			 // in the table decides what each object holds.
			 CMDSolicitar solicitar = new CMDSolicitar(rs.getString(1), rs.getString(2));
			       solicitacoes.add(solicitar);			
			}
		}catch(Exception e) {
					
				String acao 	= "Erro ao buscar as Solicita\u00e7\u00f5es.";				
				String detalhes = e.getMessage();
							
				if(detalhes != null && detalhes.length() >1000) {
					detalhes = detalhes.substring(0,1000);
				}
				
				new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
		}
		return solicitacoes;
	}
}
