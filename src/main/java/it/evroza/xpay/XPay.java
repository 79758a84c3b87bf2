/*
 * Builds the SDK's gateway services from one Android context after refusing rooted devices, and
 * publishes the merchant secret through the static ApiRequestUtils.secretKey that the MAC helpers
 * read. Each service is a public field named like its type. Each service starts on WebApiService's
 * default PROD environment until its own setEnvironment is called.
 */
package it.evroza.xpay;

import android.content.Context;

import it.evroza.xpay.Utils.Exceptions.DeviceRootedException;
import it.evroza.xpay.Utils.MacConfig;
import it.evroza.xpay.WebApi.Classes.BackOffice;
import it.evroza.xpay.WebApi.Classes.ControlliSicurezza;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.GestioneContratti;
import it.evroza.xpay.WebApi.Classes.PagamentiSincroni;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Classes.Varie;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.File;

/** The payment SDK's entry: its services, signed with the merchant's secret. */
public class XPay {
    /** How MACs are computed, for every XPay object. */
    public static MacConfig macConfig = new MacConfig();

    public FrontOffice FrontOffice;
    public HostedPayments HostedPayments;
    public PrimiPagamentiRecurring PrimiPagamentiRecurring;
    public Ricorrenze Ricorrenze;
    public BackOffice BackOffice;
    public GestioneContratti GestioneContratti;
    public PagamentiSincroni PagamentiSincroni;
    public ControlliSicurezza ControlliSicurezza;
    public Varie Varie;

    /** Refuses to run on a rooted device (one with an su binary). */
    public XPay(Context context, String secretKey) throws DeviceRootedException {
        // Checks three fixed su paths. The first path that exists throws, so no service is built
        // and the secret is left as it was.
        for (String su : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(su).exists()) {
                throw new DeviceRootedException("The device is rooted");
            }
        }
        // The field is static, so this also replaces the secret used by every XPay built earlier.
        ApiRequestUtils.secretKey = secretKey;
        // Every service receives the same context.
        FrontOffice = new FrontOffice(context);
        HostedPayments = new HostedPayments(context);
        PrimiPagamentiRecurring = new PrimiPagamentiRecurring(context);
        Ricorrenze = new Ricorrenze(context);
        BackOffice = new BackOffice(context);
        GestioneContratti = new GestioneContratti(context);
        PagamentiSincroni = new PagamentiSincroni(context);
        ControlliSicurezza = new ControlliSicurezza(context);
        Varie = new Varie(context);
    }
}
