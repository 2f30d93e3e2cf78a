/*
 * Shows the dashboard's games as RecyclerView rows and hands taps back to the screen that owns the
 * list. Each row's views are looked up once in ViewHolder. onBindViewHolder then copies one
 * DashboardModel into them and sets two click listeners that pass that model and its position to
 * the senddata callbacks. The adapter reads the list it was given and never changes it, so it can
 * only reflect changes to the list that its owner reports to it.
 */
package com.altelor.onlinespotapp.Dashboard.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altelor.onlinespotapp.Dashboard.Model.DashboardModel
import com.altelor.onlinespotapp.R

/**
 * The dashboard's game rows. A tap on a row goes to listener.Dashdata, a tap on its chart to
 * listener.Dashchart.
 */
class DashboardAdapter(
    private val context: Context,
    private val listener: senddata,
    private val list: ArrayList<DashboardModel>
) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    /**
     * The activity that owns the list implements this. It gets the bound model itself, so it can
     * use any field, such as chart_url, without looking the row up again.
     */
    interface senddata {
        fun Dashdata(itemviewmodel: DashboardModel, pos: Int)
        fun Dashchart(itemviewmodel: DashboardModel, pos: Int)
    }

    /**
     * The findViewById lookups run once per inflated row, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gamename: TextView = itemView.findViewById(R.id.gamename)
        val result: TextView = itemView.findViewById(R.id.result)
        val open_time: TextView = itemView.findViewById(R.id.open_time)
        val close_time: TextView = itemView.findViewById(R.id.close_time)
        val market_status: TextView = itemView.findViewById(R.id.market_status)
        val chart: View = itemView.findViewById(R.id.chart)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.gamename.text = item.gamename
        holder.result.text = item.result
        // The label and the time are joined with one space: "Open" and "10:01" become "Open
        // 10:01".
        holder.open_time.text = item.opentime_label + " " + item.open_time
        holder.close_time.text = item.closetime_label + " " + item.close_time
        holder.market_status.text = item.market_status
        // Each bind sets new listeners on a recycled holder, replacing the old ones, so a tap
        // reports the item the row was last bound to.
        holder.itemView.setOnClickListener { listener.Dashdata(item, position) }
        holder.chart.setOnClickListener { listener.Dashchart(item, position) }
    }

    override fun getItemCount() = list.size
}
