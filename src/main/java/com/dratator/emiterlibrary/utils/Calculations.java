/*
 * Static helpers for money text, dates and license checks. Amount strings are parsed after
 * stripping commas and dollar signs, then either grouped through one shared US DecimalFormat or
 * printed as fixed decimals with String.format. Date helpers step dates by periods and print them
 * as dd-MM-yyyy HH:mm:ss, the layout saveRemoteDate encrypts into a settings file through
 * FileStorage and validateDateLicenseRemote expects for its remote date. Many helpers catch
 * exceptions and fall back to zero, an empty string or false.
 */
package com.dratator.emiterlibrary.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dratator.emiterlibrary.domain.models.BonusDiscounts;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.ItemLine;
import com.dratator.emiterlibrary.domain.models.Tax;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

import app.files.FileStorage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import selrivan.LicenseObject;

public class Calculations {

	/**
	 * One formatter shared by the grouping helpers; each caller applies its own pattern right
	 * before formatting, so a pattern left by an earlier call does not reach the next result.
	 * Locale.US gives a comma for grouping and a dot for decimals.
	 */
	public static final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);

	public static String formatDecimal(String value, int decimal){
    	try{
    		// For decimal 2, "%02d" of 0 gives "00", so the pattern is "#,##0.00"; decimal 0 gives
    		// "#,##0". Commas and "$" are stripped first, so "$1,234.5" gives "1,234.50".
    		formatter.applyPattern(decimal > 0 ? "#,##0."+String.format(Locale.US, "%0"+decimal+"d", 0) : "#,##0");
    	    return formatter.format(Double.parseDouble(value.replaceAll(",", "").replaceAll("\\$", "")));
    	}catch(Exception e){e.printStackTrace();}

		// Reached when value is null or not a number after stripping; the fallback is "0.00"
		// whatever decimal was asked for.
		return "0.00";
	}

	public static String formatFixed(String value, int decimal){
    	formatter.applyPattern(decimal > 0 ? "#,##0."+String.format(Locale.US, "%0"+decimal+"d", 0) : "#,##0");
    	try{
    		// No grouping here, unlike formatDecimal: "1,234.5" with decimal 2 gives "1234.50",
    		// and with decimal 0 gives "1235" after rounding.
    		return String.format(Locale.US, "%." + decimal + "f", Double.parseDouble(value.replaceAll(",", "").replaceAll("\\$", "")));
    	}catch (Exception e) { return "0.00"; }
    }

	public static String dateLimit(Date date) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

			// With a null date the result is the current moment; otherwise it is the given date
			// plus three days, rolling into the next month when needed.
			Calendar c = Calendar.getInstance(); // Today
			if (date != null) {
				c.setTime(date);
				c.add(Calendar.DATE, 3);
			}

    		String formattedDate = dateFormat.format(c.getTime());
    		return !TextUtils.isEmpty(formattedDate) ? formattedDate : "";
		} catch (Exception error) {
			error.printStackTrace();
		}

		return "";
	}

	public static String dateToString(Date date) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

			String formattedDate = dateFormat.format(date);
			return !TextUtils.isEmpty(formattedDate) ? formattedDate : "";
		} catch (Exception error) {
			error.printStackTrace();
		}

		return "";
	}

	public static double getFormattedDouble(double d, int decimal) {
		// ROUND_DOWN truncates instead of rounding: 1.239 becomes 1.23 with decimal 2. valueOf
		// takes the double's decimal text, so 1.23 stays 1.23.
		return BigDecimal.valueOf(d).setScale(decimal, BigDecimal.ROUND_DOWN).doubleValue();
	}

	public static String getFormattedString(CharSequence text, int decimal) {
		return formatDecimal(text.toString(), decimal);
	}

    
    public static String getFormattedString(String text, int decimal) {
    	return formatDecimal(text, decimal);
    }
    
    /**
     * format picks the step: 0 adds time weeks, 1 two weeks per unit, 2 one month, 3 three months,
     * 4 six months; any other code returns the same Date unchanged. For example, format 3 with
     * time 2 moves the date six months ahead.
     */
    public static Date getNextDate(Date date, int format, int time){
    	switch (format) {
		case 0:
			Calendar c0 = Calendar.getInstance();
			c0.setTime(date);
			c0.add(Calendar.WEEK_OF_MONTH, time);
			return new Date(c0.getTimeInMillis());
		
		case 1:
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.add(Calendar.WEEK_OF_MONTH, time * 2);
			return new Date(c1.getTimeInMillis());
			
		case 2:
			Calendar c2 = Calendar.getInstance();
			c2.setTime(date);
			c2.add(Calendar.MONTH, time); 
			return new Date(c2.getTimeInMillis());
			
		case 3:
			Calendar c3 = Calendar.getInstance();
			c3.setTime(date);
			c3.add(Calendar.MONTH, time * 3); 
			return new Date(c3.getTimeInMillis());
			
		case 4:
			Calendar c4 = Calendar.getInstance();
			c4.setTime(date);
			c4.add(Calendar.MONTH, time * 6); 
			return new Date(c4.getTimeInMillis());
		
		}
    	
    	return date;
    }
    
    public static double getRealSubtotalByItemsLine(ArrayList<ItemLine> list) {
    	double realSubtotal = 0.0;
		for (ItemLine itemLine : list) {
			double subtotal = itemLine.getUnitPrice() * itemLine.getQuantity();
			double subtax = 0.0;
			for (Tax tax : itemLine.getTaxes()) {
				double value = itemLine.getUnitPrice() * itemLine.getQuantity();
				// Tax is round(rate × value × 1e6) / 1e8, so rates are read as percentages kept to
				// eight decimals. With price 10, quantity 3 and rate 16: value 30, 16 × 30 × 1e6 =
				// 480,000,000, divided by 1e8 gives 4.8, and the line adds 34.8.
				subtax += (Math.round(tax.getTaxRate() * value * 1000000) / 100000000.0);
			}
			realSubtotal += (subtotal + subtax);
		}
    	
    	return realSubtotal;
    }
    
    public static double getSumDiscountItems(ArrayList<ItemLine> list) {
    	double discount = 0;
		for (ItemLine itemLine : list) {
			discount += itemLine.getDiscount();
		}
    	
    	return discount;
    }
    
    public static String getUnformattedString(CharSequence text, int decimal) {
    	return formatFixed(text.toString(), decimal);
    }
    
    public static double getValue(String text){
    	return parseAmount(text);
    }
    
    /**
     * Commas and dollar signs are removed before parsing, so "$1,200.50" gives 1200.5. Empty text,
     * null text and anything unparseable all end at 0.0.
     */
    public static double parseAmount(String text) {
        try {
        	if (!text.isEmpty()) {
        		return Double.parseDouble(text.replaceAll(",", "").replaceAll("\\$", ""));
        	}
        } catch (Exception ex) { ex.printStackTrace(); }
        
        return 0.0;
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
		// Unlike roundSkipError, this builds the BigDecimal from the double's exact binary value
		// rather than its decimal text, and HALF_UP applies to that binary value.
		return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

	/**
	 * Suma dos números double, redondea el resultado y retorna un nuevo double.
	 */
	public static double roundSkipError(double number1, double number2) {
		// String.valueOf gives each double's shortest decimal text, so 0.1 + 0.2 sums to exactly
		// 0.3 before rounding to six places instead of carrying binary error.
		return new BigDecimal(String.valueOf(number1)).add(new BigDecimal(String.valueOf(number2))).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}

	public static String roundString(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
		return String.format(Locale.US, "%." + places + "f", new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue());
    }

	/**
     * Guarda la fecha remota.
     */
    public static void saveRemoteDate(String dateRemote) {
    	try {
			// Obtener la fecha remota en una cadena, conversión a otro formato y guardarla codificada.
	    	FileStorage f = new FileStorage();

    	    // The incoming text must follow the RFC 1123 style of weekday, day, month name, year,
    	    // time and zone; a parse failure is caught and nothing is saved.
    	    SimpleDateFormat formatUTC = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    	    formatUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
    	    Date dateUTC = formatUTC.parse(dateRemote);
    	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    	    dateFormat.setTimeZone(TimeZone.getDefault());
    	    
    	    if (dateUTC != null) {
    	    	String date = dateFormat.format(dateUTC);
    	    	// The encrypted text goes to SERVER_DATE plus EXT_TXT in the settings folder; if
    	    	// initialize has not created that folder, opening the stream fails and saveFile
    	    	// only prints the error.
    	    	f.saveFile(new CryptoRepositoryImpl().encrypt(date), ConstantsXml.SERVER_DATE, ConstantsXml.EXT_TXT, f.getPath(ConstantsXml.PATH_SETTINGS));

				Log.w("serverDate", dateRemote + "|" + date);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	public static double sumProductsAccount(List<ItemLine> itemsInvoice) {
		double total = 0.0;

		for (int i = 0; i < itemsInvoice.size(); i++) {
			ItemLine itemLine = itemsInvoice.get(i);
			total += itemLine.getTotal();
		}

		return total;

	}
    /**
     * Retorna la suma de los descuentos/bonificaciones.
     */
    public static double sumatoriaDescuentos(List<BonusDiscounts> items) {
    	double dis = 0.0;
    	for (int i = 0; i < items.size(); i++) {
    		BonusDiscounts descuento = items.get(i);
    		// Each amount is parsed as text, so "$1,000" counts as 1000 and an unparseable amount
    		// counts as 0.
    		dis += getValue(descuento.getAmount());
		}
    	
    	return dis;
    }

	/**
     * Valida que la fecha indicada sea posterior a la fecha actual.
     */
    public static boolean validateDate(String dateCertificate) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", Locale.US);

			Date current = new Date();
			// Text that does not match this pattern throws and gives false; a successful parse
			// gives true only while the current time is before it.
			Date expired = dateFormat.parse(dateCertificate);
			if (expired != null){
				return current.before(expired);
			}

			return true;
		} catch (Exception error) {
			error.printStackTrace();
		}

		return false;
    }

    /**
     * Valida la fecha de expiración de la licencia.
     */
    public static boolean validateDateLicense(String mainSerial) {
    	try {
    		// Only the text after the first slash is used, as yyyy-MM-dd; a serial with no slash
    		// throws an index error that is caught, giving false.
    		String[] list = mainSerial.split("/");
    		String dateString = list[1].trim();
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			Calendar calendar = Calendar.getInstance();
			
			Date date = dateFormat.parse(dateString);

			if (date != null) {
				calendar.setTime(date);
				// Moving to 23:59 of the expiry day keeps the license valid through nearly all of
				// that day.
				calendar.add(Calendar.HOUR_OF_DAY, 23);
				calendar.add(Calendar.MINUTE, 59);
			}

    		Date currentDate = new Date();
    		if (date != null){
				return currentDate.before(calendar.getTime());
    		}
    	} catch (Exception ex) { ex.printStackTrace(); }

    	return false;
    }

	/**
	 * Valida la fecha de expiración remota de la licencia.
	 */
	public static Pair<Boolean, String> validateDateLicenseRemote(LicenseObject licenseObject, String dateRemote) {
		try {
			if (TextUtils.isEmpty(dateRemote)) {
				return new Pair<>(false, "Fecha de licencia no válida");
			}

			if (licenseObject == null || TextUtils.isEmpty(licenseObject.getFechaCaducidad())) {
				return new Pair<>(false, "Licencia inválida");
			}

			SimpleDateFormat sdfRemote = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
			// dateRemote must use the dd-MM-yyyy HH:mm:ss layout, while the license date is
			// yyyy-MM-dd; the comparison then matches validateDateLicense but uses the remote time
			// instead of the device clock.
			Date currentDate = sdfRemote.parse(dateRemote);

			SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date licenseDate = sdfLocal.parse(licenseObject.getFechaCaducidad());

			if (currentDate != null && licenseDate != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(licenseDate);
				calendar.add(Calendar.HOUR_OF_DAY, 23);
				calendar.add(Calendar.MINUTE, 59);

				boolean isValid = currentDate.before(calendar.getTime());

				return new Pair<>(isValid, isValid ? "Fecha válida" : "Licencia vencida" );
			}

			return new Pair<>(false, "Fecha de licencia inválida");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return new Pair<>(false, "Error validando la licencia");
	}

    public static double valorDescuentoPorcentaje(double porc, double value){
    	// porc is a percentage: 15 of 200 gives 0.15 × 200 = 30.
    	return (porc/100.0) * (value);  
    }

    public static String getFormattedString(double amount, int places){
    	return formatDecimal(String.valueOf(amount),places);
    }
    
    public static String getUnformattedString(double value, int places) {
    	// Fixed decimals without grouping: 1234.5 with places 2 gives "1234.50".
    	return String.format(Locale.US, "%." + places + "f", value);
    }
    
    public static String getFormattedString(int pages){
    	// Grouping only, no decimals: 1234567 becomes "1,234,567".
    	formatter.applyPattern("#,##0");
    	
    	try {
			return formatter.format(pages);
		} catch (Exception e) {
			return "0";
		}
    }

    public static double getValue(CharSequence totalTaxAmount) {
    	return parseAmount(totalTaxAmount.toString());
    }

    public static double getTotalDiscountByReport(double totalDiscountByUnitaryPrice, double generalDiscount, double discountByItems){
    	return totalDiscountByUnitaryPrice + discountByItems + generalDiscount;
    }

	public static String getUnformattedString(String value, int places) {		
		return formatFixed(value,places);
	}
}
