/*
 * Turns a match-event push message (EventoNotificacionGCM) into the strings a notification and a
 * share action display: a title, a ticker line, a detail line and a share message. Each public
 * method switches on the event's notification type string, turns team ids into names through
 * Liga.INSTANCE.getEquipoDescripcion, and reads localized text from resources. The ticker and the
 * detail for most event types both start from the private crearDetalle prefix. They then append
 * the tournament description from Liga.INSTANCE.getTorneos(), or the raw tournament id when no
 * description is configured. The single enum constant holds no state, so the methods can be called
 * in any order.
 */
package ar.com.norravex.core.notificaciones;

import android.content.Context;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Liga;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.StringUtils;

public enum NotificacionEventoBuilder {

    /**
     * Sole instance. The enum gives a singleton that has no fields.
     */
    INSTANCE;

    /**
     * Builds the title without a Context, reading resources through Liga.CONTEXT. Types with no
     * case of their own, such as GOL, FINAL and ENTRE_TIEMPO, fall to the default, which shows the
     * score. For example, teams "A" and "B" with results "2" and "1" give "A 2 - 1 B".
     */
    public String crearTituloNotificacion(EventoNotificacionGCM eventoNotificacionGCM) {

        StringBuilder stringBuilder = new StringBuilder();
        String local = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getLocal());
        String visitante = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getVisitante());

        // A null notification type throws NullPointerException at this switch, as it does at every
        // switch on a String in this class.
        switch (eventoNotificacionGCM.getNotificacion()) {
            case "PRINCIPIO_PT":
                stringBuilder.append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "VIDEO_GOL":
                // With a scoring team, the text is "<video_de_tittle> <de> <team>. ". Without one,
                // it is "<video_de_tittle> <en> ". Both forms end in a space so the match can
                // follow directly.
                if (StringUtils.isNotEmpty(eventoNotificacionGCM.getEquipoNovedad())) {
                    stringBuilder
                            .append(Liga.CONTEXT.getString(R.string.video_de_tittle))
                            .append(" ")
                            .append(Liga.CONTEXT.getString(R.string.de))
                            .append(" ")
                            .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getEquipoNovedad()))
                            .append(". ");
                } else {
                    stringBuilder.append(Liga.CONTEXT.getString(R.string.video_de_tittle))
                            .append(" ")
                            .append(Liga.CONTEXT.getString(R.string.en))
                            .append(" ");
                }
                stringBuilder.append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "VIDEO_STREAMING":
                // Streaming titles hold only the resource text, with no team names or score.
                stringBuilder.append(Liga.CONTEXT.getString(R.string.vivo_de_tittle));
                break;
            case "RECORDATORIO":
                // Builds the whole piece with + inside a single append. The result is the
                // PRINCIPIO_PT form with the reminder text in front.
                stringBuilder
                        .append(Liga.CONTEXT.getString(R.string.recordatorio_de_tittle)
                                + " "
                                + local
                                + " - "
                                + visitante);
                break;
            default:
                stringBuilder.append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
        }

        return stringBuilder.toString();

    }

    /**
     * Ticker = crearDetalle prefix, a space, the match, then the tournament. For example, FINAL
     * with teams "A" and "B", results "2" and "1" and tournament description "Copa" gives
     * "<fin_partido_notification> A 2 - 1 B, Copa. ".
     */
    public String crearTickerNotificacion(EventoNotificacionGCM eventoNotificacionGCM, Context context) {
        String torneo = eventoNotificacionGCM.getTorneo();
        String local = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getLocal());
        String visitante = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getVisitante());

        StringBuilder stringBuilder = crearDetalle(eventoNotificacionGCM, context);

        stringBuilder.append(" ");

        // The four named cases produce the same text, teams without the score. Every other type,
        // including GOL and FINAL, goes to the default and shows the results.
        switch (eventoNotificacionGCM.getNotificacion()) {
            case "PRINCIPIO_PT":
                stringBuilder
                        .append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "VIDEO_GOL":
                stringBuilder
                        .append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "VIDEO_STREAMING":
                stringBuilder
                        .append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "RECORDATORIO":
                stringBuilder
                        .append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            default:
                stringBuilder.append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
        }

        // The configured description wins. Otherwise a non-empty raw id is used. With neither, the
        // ticker ends right after the visitor name, with no comma or period.
        if (Liga.INSTANCE.getTorneos() != null && Liga.INSTANCE.getTorneos().get(torneo) != null) {
            ConfiguracionTorneo configuracionTorneo = Liga.INSTANCE.getTorneos().get(torneo);
            stringBuilder.append(", ")
                    .append(configuracionTorneo.getDescripcionTorneo())
                    .append(". ");
        } else if (StringUtils.isNotEmpty(torneo)) {
            stringBuilder.append(", ")
                    .append(torneo)
                    .append(". ");
        }

        return stringBuilder.toString();
    }


    /**
     * RECORDATORIO, VIDEO_GOL and VIDEO_STREAMING get fixed resource texts, and VIDEO_STREAMING
     * also gets the match. Every other type, PRINCIPIO_PT and GOL included, gets the crearDetalle
     * prefix, then the tournament, then ". ". For example, FINAL with description "Copa" gives
     * "<fin_partido_notification> Copa. ".
     */
    public String crearDetalleNotificacion(EventoNotificacionGCM eventoNotificacionGCM, Context context) {
        // Every case assigns a builder, so the toString at the end never runs on null.
        StringBuilder stringBuilder = null;
        switch (eventoNotificacionGCM.getNotificacion()) {
            case "RECORDATORIO":
                stringBuilder = new StringBuilder();
                stringBuilder.append(context.getString(R.string.recordatorio_subtittle));
                break;
            case "VIDEO_GOL":
                stringBuilder = new StringBuilder();
                stringBuilder.append(context.getString(R.string.video_detalle_generico));
                break;
            case "VIDEO_STREAMING":
                stringBuilder = new StringBuilder();
                stringBuilder.append(context.getString(R.string.vivo_detalle))
                        .append(" ")
                        .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getLocal()))
                        .append(" - ")
                        .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getVisitante()));
                break;
            default:
                // Unlike the ticker, no teams or score are added here; the tournament follows the
                // prefix directly.
                stringBuilder = crearDetalle(eventoNotificacionGCM, context);
                stringBuilder.append(" ");
                // The fallback appends the raw id, as the ticker does. A null or empty id leaves
                // only the closing ". ".
                if (Liga.INSTANCE.getTorneos() != null && Liga.INSTANCE.getTorneos().get(eventoNotificacionGCM.getTorneo()) != null) {
                    stringBuilder
                            .append(Liga.INSTANCE.getTorneos().get(eventoNotificacionGCM.getTorneo()).getDescripcionTorneo());
                } else if (StringUtils.isNotEmpty(eventoNotificacionGCM.getTorneo())) {
                    stringBuilder.append(eventoNotificacionGCM.getTorneo());
                }
                stringBuilder.append(". ");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending. No prefix ends in a
     * space: the ticker adds the one before the match.
     */
    private StringBuilder crearDetalle(EventoNotificacionGCM eventoNotificacionGCM, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        // Types not listed here get novedad_generica_notification. That generic text is what
        // unknown events show in both the ticker and the detail.
        switch (eventoNotificacionGCM.getNotificacion()) {
            case "PRINCIPIO_PT":
                stringBuilder.append(context.getString(R.string.inicio_partido_notification));
                break;
            case "ENTRE_TIEMPO":
                stringBuilder.append(context.getString(R.string.fin_primer_tiempo_notification));
                break;
            case "PRINCIPIO_ST":
                stringBuilder.append(context.getString(R.string.inicio_st_notification));
                break;
            case "FINAL":
                stringBuilder.append(context.getString(R.string.fin_partido_notification));
                break;
            case "GOL":
                // The GOL prefix is "<gol_notification> <team>: <minuto>' <autor>". A missing
                // minute or author becomes "" while the separators stay, so no minute and author
                // "X" give "<gol_notification> C:  X" with two spaces.
                stringBuilder.append(context.getString(R.string.gol_notification))
                        .append(" ")
                        .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getEquipoNovedad()))
                        .append(": ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getMinuto()) ? eventoNotificacionGCM.getMinuto() + "'" : "")
                        .append(" ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getAutor()) ? eventoNotificacionGCM.getAutor() : "");
                break;
            case "VIDEO_GOL":
                // Same two forms as the title: "en" when there is no scoring team, the team name
                // followed by "." otherwise.
                if (StringUtils.isEmpty(eventoNotificacionGCM.getEquipoNovedad())) {
                    stringBuilder.append(context.getString(R.string.video_de_tittle))
                            .append(" ")
                            .append(context.getString(R.string.en));
                } else {

                    // This branch ends with "." and no space. The ticker's own separator space
                    // comes after it.
                    stringBuilder.append(context.getString(R.string.video_de_tittle));
                    stringBuilder.append(" ")
                            .append(context.getString(R.string.de))
                            .append(" ")
                            .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getEquipoNovedad()))
                            .append(".");
                }
                break;
            case "VIDEO_STREAMING":
                // The streaming prefix carries no team names. The ticker and the detail each add
                // the match themselves.
                stringBuilder.append(context.getString(R.string.vivo_de_tittle));
                break;
            case "RECORDATORIO":
                stringBuilder.append(context.getString(R.string.recordatorio_de_tittle));
                break;
            default:
                stringBuilder.append(context.getString(R.string.novedad_generica_notification));
        }
        return stringBuilder;
    }


    /**
     * Share text is an event sentence, then ", ", then the tournament description, then the
     * compartir_video_mensaje2 text and the liga_link_download_short resource. There is no raw-id
     * fallback here, unlike the ticker and the detail. PRINCIPIO_PT shows the teams only, while
     * ENTRE_TIEMPO, PRINCIPIO_ST, FINAL, GOL and VIDEO_GOL include the results.
     */
    public String crearShareMessageNotificacion(EventoNotificacionGCM eventoNotificacionGCM, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String local = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getLocal());
        String visitante = Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getVisitante());

        switch (eventoNotificacionGCM.getNotificacion()) {
            case "PRINCIPIO_PT":
                stringBuilder.append(context.getString(R.string.inicio_partido_notification))
                        .append(" ")
                        .append(local)
                        .append(" - ")
                        .append(visitante);
                break;
            case "ENTRE_TIEMPO":
                stringBuilder.append(context.getString(R.string.fin_primer_tiempo_notification))
                        .append(" ")
                        .append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
                break;
            case "PRINCIPIO_ST":
                stringBuilder.append(context.getString(R.string.inicio_st_notification))
                        .append(" ")
                        .append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
                break;
            case "FINAL":
                stringBuilder.append(context.getString(R.string.fin_partido_notification))
                        .append(" ")
                        .append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
                break;
            case "GOL":
                // Same prefix as the GOL case in crearDetalle, followed by ". " and the match with
                // its score. For example: "<gol_notification> C: 30' X. A 2 - 1 B".
                stringBuilder.append(context.getString(R.string.gol_notification))
                        .append(" ")
                        .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getEquipoNovedad()))
                        .append(": ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getMinuto()) ? eventoNotificacionGCM.getMinuto() + "'" : "")
                        .append(" ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getAutor()) ? eventoNotificacionGCM.getAutor() : "")
                        .append(". ")
                        .append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
                break;
            case "VIDEO_GOL":
                // The lead-in is a fixed literal, not a resource. Apart from that, the sentence
                // follows the GOL form, including the score.
                stringBuilder
                        .append("Mira el video del gol de")
                        .append(" ")
                        .append(Liga.INSTANCE.getEquipoDescripcion(eventoNotificacionGCM.getEquipoNovedad()))
                        .append(": ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getMinuto()) ? eventoNotificacionGCM.getMinuto() + "'" : "")
                        .append(" ")
                        .append(StringUtils.isNotEmpty(eventoNotificacionGCM.getAutor()) ? eventoNotificacionGCM.getAutor() : "")
                        .append(". ")
                        .append(local)
                        .append(" ")
                        .append(eventoNotificacionGCM.getResLocal())
                        .append(" - ")
                        .append(eventoNotificacionGCM.getResVisitante())
                        .append(" ")
                        .append(visitante);
                break;
            default:
                // VIDEO_STREAMING and RECORDATORIO land here too, so they share the generic text.
                stringBuilder.append(context.getString(R.string.novedad_generica_notification));
        }

        // Added in every case. With no configured tournament, the message reads "<event>,
        // <compartir_video_mensaje2> <link>".
        stringBuilder.append(", ");

        if (Liga.INSTANCE.getTorneos() != null && Liga.INSTANCE.getTorneos().get(eventoNotificacionGCM.getTorneo()) != null) {
            stringBuilder
                    .append(Liga.INSTANCE.getTorneos().get(eventoNotificacionGCM.getTorneo()).getDescripcionTorneo())
                    .append(". ");
        }

        // Ends every share message, whatever the event type.
        stringBuilder.append(context.getString(R.string.compartir_video_mensaje2))
                .append(" ")
                .append(context.getString(R.string.liga_link_download_short));


        return stringBuilder.toString();

    }
}
