package ferramentas;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Counts the days of a period given as two dd/MM/yyyy dates.
 */
public class TestaIntervaloDias {

    /**
     * Days from datain to datafim counting both ends: equal dates give 1, an end before the start
     * gives 0 or less.
     */
    public long testarIntervaloDias(String datain, String datafim) {
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // For example, 01/03/2024 to 03/03/2024 gives 2 + 1 = 3. A date that does not match
        // dd/MM/yyyy throws DateTimeParseException.
        return ChronoUnit.DAYS.between(LocalDate.parse(datain, formato), LocalDate.parse(datafim, formato)) + 1;
    }
}
