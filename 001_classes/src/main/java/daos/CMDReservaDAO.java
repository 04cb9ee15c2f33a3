/*
 * Lists the open reservations in CMD_RESERVAS and marks one finished, both on a connection owned
 * by the caller. A reservation passed to finalizarReserva gets FINALIZADO=1 and so drops out of
 * the next buscarReservas result. Errors in either method are logged through LogDAO with details
 * capped at 1000 characters.
 */
package daos;

import classes.CMDReserva;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CMDReservaDAO {

	private final String BUSCARESERVAS  = "select * from CMD_RESERVAS where " +
					      "FINALIZADO=0"; 
                                              
	private final String FINALIZARESERVA = "update CMD_RESERVAS set FINALIZADO=1 " +
					       "where ID=?";        
        
	public List<CMDReserva> buscarReservas(Connection conn) {
		
		List<CMDReserva> reservas = new ArrayList<>();
		
		try (PreparedStatement stm = conn.prepareStatement(BUSCARESERVAS)) {
			ResultSet rs = stm.executeQuery();
			while(rs.next()) {
				// Columns are read by position from select *, so the mapping to indexes 1 to 4, 11
				// to 14 and 16 depends on the table's column order.
				CMDReserva reserva = new CMDReserva(rs.getInt(1), rs.getInt(2), rs.getDate(3),
								    rs.getTime(4), rs.getString(11), rs.getString(12), 
								    rs.getInt(13), rs.getString(14), rs.getInt(16));
				reservas.add(reserva);			
			}
		}catch(Exception e) {
					
				String acao 	= "Erro ao buscar as Reservas.";				
				String detalhes = e.getMessage();
				
				if(detalhes != null && detalhes.length() >1000) {
					detalhes = detalhes.substring(0,1000);
				}
				
				new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
		}
		return reservas;
	}
	
	public boolean finalizarReserva(Connection conn, CMDReserva reserva) {
	
		try (PreparedStatement stm = conn.prepareStatement(FINALIZARESERVA)) {
			stm.setInt(1,reserva.getID());
			stm.executeUpdate();
			// Returns true once the update runs, even when no row has that ID.
			return true;
		}catch(Exception e) {
					
				String acao 	= "Erro ao atualizar a Reserva.";				
				String detalhes = e.getMessage();
				
				if(detalhes != null && detalhes.length() >1000) {
					detalhes = detalhes.substring(0,1000);
				}
				
				new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
				return false;
		}
	}
}
