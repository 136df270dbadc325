package common;

import java.util.HashMap;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class ReportLoader {

    /**
     * Fills report /report/NAME.jrxml with the rows of the model, whose column names are the
     * report's fields, and shows it in a viewer that closes without ending the program.
     */
    public static void loadReport(String name, TableModel model) throws JRException {
        JasperReport report = JasperCompileManager.compileReport(ReportLoader.class.getResourceAsStream("/report/" + name + ".jrxml"));
        JasperPrint print = JasperFillManager.fillReport(report, new HashMap<>(), new JRTableModelDataSource(model));
        JasperViewer.viewReport(print, false);
    }
}
